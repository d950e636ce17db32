/*
 * Asks for runtime permissions on behalf of a fragment. requestPermissions starts this activity
 * with the permission list as an extra. onCreate drops the permissions already granted. It then
 * shows a rationale dialog if any remaining permission needs one, or asks the system directly, or
 * finishes at once as granted. Every path ends in finishWithResult, so the caller reads the
 * boolean under "requested_permission" rather than the result code.
 */
package com.jalrirex.readilyshoot.img.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jalrirex.app.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RuntimePermissionActivity extends AppCompatActivity {
    /**
     * Same key as the literal used both for the permission list sent in and for the boolean sent
     * back.
     */
    public final String requestedPermissionKey = "requested_permission";
    /**
     * Matches the literal 1 passed to ActivityCompat.requestPermissions and checked in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Set only when OK is tapped, so that the dismiss which follows does not finish with false.
     */
    private boolean rationaleAccepted = false;

    public RuntimePermissionActivity() {
    }

    /**
     * The required permission always comes first and the optional ones follow. For example, A with
     * B and C gives [A, B, C]. The answer reaches the fragment's onActivityResult with the given
     * requestCode.
     */
    public void requestPermissions(@NonNull Fragment fragment, int requestCode, @NonNull String requestedPermission, String... requestIfNeeded) {
        Intent intent = new Intent(fragment.getActivity(), RuntimePermissionActivity.class);
        int length = requestIfNeeded != null ? requestIfNeeded.length : 0;
        ArrayList<String> permissions = new ArrayList<String>(1 + length);
        permissions.add(requestedPermission);
        if(requestIfNeeded != null) {
            permissions.addAll(Arrays.asList(requestIfNeeded));
        }

        intent.putStringArrayListExtra("requested_permission", permissions);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.setVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because getDeniedPermissions iterates the list without a null
        // check.
        ArrayList<String> reqPermissions = this.getIntent().getStringArrayListExtra("requested_permission");
        ArrayList<String> permissionsNeeded = this.getDeniedPermissions(reqPermissions);
        // Only permissions that are still denied are checked for a rationale.
        ArrayList<String> permissionRationaleNeeded = this.getRationaleNeeded(permissionsNeeded);
        if(!permissionRationaleNeeded.isEmpty()) {
            String message = this.getString(R.string.request_write_storage_permission_text);
            // The loop starts at index 1, so with rationale list [X, Y, Z] the message is the
            // resource text followed by ", Y, Z".
            for(int i = 1; i < permissionRationaleNeeded.size(); ++i) {
                message = message + ", " + permissionRationaleNeeded.get(i);
            }

            // The dialog's OK button requests every denied permission, not only the ones that
            // needed a rationale.
            this.showRationaleDialog(message, permissionsNeeded.toArray(new String[permissionsNeeded.size()]));
        } else if(!permissionsNeeded.isEmpty()) {
            this.requestSystemPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]));
        } else {
            // Nothing is denied, so the activity finishes as granted without showing any UI.
            this.finishWithResult(true);
        }

    }

    private ArrayList<String> getDeniedPermissions(@NonNull ArrayList<String> reqPermissions) {
        ArrayList<String> permissionNeeded = new ArrayList<String>(reqPermissions.size());

        for (String reqPermission : reqPermissions) {
            // 0 is PERMISSION_GRANTED; any other value counts as denied.
            if(ContextCompat.checkSelfPermission(this, reqPermission) != 0) {
                permissionNeeded.add(reqPermission);
            }
        }

        return permissionNeeded;
    }

    private ArrayList<String> getRationaleNeeded(@NonNull ArrayList<String> permissionsNeeded) {
        ArrayList<String> rationaleNeeded = new ArrayList<String>(permissionsNeeded.size());

        for (String permissionNeeded : permissionsNeeded) {
            // True when the user has denied this permission before and the system allows
            // explaining it.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissionNeeded)) {
                rationaleNeeded.add(permissionNeeded);
            }
        }

        return rationaleNeeded;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled here; other codes go to the superclass.
        switch(requestCode) {
            case 1:
                int numOfRequest = grantResults.length;
                boolean isGranted = true;

                // The first non-zero entry (a denial) makes the result false. An empty
                // grantResults array leaves isGranted true.
                for(int i = 0; i < numOfRequest; ++i) {
                    if(grantResults[i] != 0) {
                        isGranted = false;
                        break;
                    }
                }

                this.finishWithResult(isGranted);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Cancel, back-out and dismiss all finish with false. Dismiss also fires after OK, which is
     * why it checks rationaleAccepted.
     */
    private void showRationaleDialog(String message, final String[] permissions) {
        (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before the system request so that the dialog's dismiss callback
                // does not finish the activity.
                RuntimePermissionActivity.this.rationaleAccepted = true;
                RuntimePermissionActivity.this.requestSystemPermissions(permissions);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RuntimePermissionActivity.this.finishWithResult(false);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RuntimePermissionActivity.this.finishWithResult(false);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!RuntimePermissionActivity.this.rationaleAccepted) {
                    RuntimePermissionActivity.this.finishWithResult(false);
                }
            }
        }).create().show();
    }

    private void requestSystemPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    private void finishWithResult(boolean isPermissionGranted) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("requested_permission", isPermissionGranted);
        // -1 is RESULT_OK. It is sent whether or not the permissions were granted.
        this.setResult(-1, resultIntent);
        this.finish();
    }
}
