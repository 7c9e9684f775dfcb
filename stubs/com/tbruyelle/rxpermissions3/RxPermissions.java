// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3, not served): answers from the permissions already granted, shows no prompt.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final Context context;

    public RxPermissions(FragmentActivity activity) { context = activity; }

    public Observable<Boolean> request(String... permissions) {
        // Only checks the current grants, whereas the library prompts for any permission not yet
        // granted.
        return Observable.fromCallable(() -> {
            for (String p : permissions)
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
            return true;
        });
    }
}
