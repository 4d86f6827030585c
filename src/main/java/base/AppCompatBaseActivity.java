package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of GameActivity, so every screen is an AppCompatActivity with a support fragment
 * manager.
 */
public abstract class AppCompatBaseActivity extends AppCompatActivity {
}
