/*
 * Declares MyServerInfo, a utility class with no fields or methods.
 */
package azaz.recipes.bestpearrecipes.utils;

public class MyServerInfo {
}
