/* Working replacement for the permission helper library's base activity (hei.permission, not served): an AppCompatActivity
   base for screens that ask for runtime permissions; its caller uses it only as its base. */
package hei.permission;

import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
}
