/*
 * Keeps two in-memory "never ask again" switches, one general and one for the camera, in a single
 * eagerly created instance returned by getInstance. Both start false and live only in fields, so
 * they reset whenever the process starts again, unlike values written to preferences.
 */
package com.melrinex.audioeditor;

public class GetterSetterForPermissions {

    private static GetterSetterForPermissions GetterSetterForPermissions = new GetterSetterForPermissions();
    private boolean NeverAskAgain = false;
    private boolean NeverAskAgainCamera = false;

    private GetterSetterForPermissions() {

    }

    public static GetterSetterForPermissions getInstance() {
        return GetterSetterForPermissions;
    }

    public boolean isNeverAskAgain() {
        return NeverAskAgain;
    }

    public void setNeverAskAgain(boolean neverAskAgain) {
        NeverAskAgain = neverAskAgain;
    }

    public boolean isNeverAskAgainCamera() {
        return NeverAskAgainCamera;
    }

    public void setNeverAskAgainCamera(boolean neverAskAgainCamera) {
        NeverAskAgainCamera = neverAskAgainCamera;
    }
}
