/*
 * Declares RecipeManager, a model class that has no fields or methods.
 */
package azaz.recipes.bestpearrecipes.model;

public class RecipeManager {
}
