/*
 * Gives fragments shortcuts for showing a message in an alert dialog with an OK button or in a
 * short toast; each int overload resolves a string resource and calls the String form.
 */
package com.dalravan.library.common.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dalravan.library.common.R;

public class BaseFragment extends Fragment {

    protected Context getApplicationContext() {
        // getActivity() returns null when the fragment is not attached, so these helpers need an
        // attached fragment.
        return getActivity().getApplicationContext();
    }

    protected void alert(int message) {
        alert(getResources().getString(message));
    }

    protected void alert(String message) {
        alert(message, null);
    }

    protected void alert(int message, DialogInterface.OnClickListener lis) {
        alert(getResources().getString(message), lis);
    }

    protected void alert(String message, DialogInterface.OnClickListener lis) {

        // A null listener leaves the OK button simply closing the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, lis)
                .show();

    }

    protected void toast(int message) {
        toast(getResources().getString(message));
    }

    protected void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
