/*
 * Offers a static orientation check; landscape, square and undefined orientations all count as not
 * portrait.
 */
package azaz.recipes.bestpearrecipes.utils;

import android.content.Context;
import android.content.res.Configuration;

public class MyTools {

    public static boolean isPotrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
