// Stand-in for Google Play services' exception: the services app needs repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
