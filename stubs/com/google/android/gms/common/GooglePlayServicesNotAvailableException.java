// Stand-in for Google Play services' exception: the services app is missing.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
