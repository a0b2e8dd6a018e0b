// Replacement for PictureSelector's RxPermissionsFragment (not served): the headless fragment that
// asks for permissions for RxPermissions and passes the user's answer on.
package com.luck.picture.lib.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    /**
     * One subject serves the whole pending request, where the library's fragment keeps one subject
     * per permission.
     */
    private PublishSubject<Boolean> answer;

    Observable<Boolean> request(String[] permissions) {
        answer = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
        return answer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || answer == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> a = answer;
        answer = null;
        a.onNext(granted);
        a.onComplete();
    }
}
