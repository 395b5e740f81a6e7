/*
 * Opens the app on the category grid by placing a CategoriesFragment in the activity's content
 * view.
 */
package azaz.recipes.bestpearrecipes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state already brings the fragment back, so adding it again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CategoriesFragment()).commit();
        }
    }
}
