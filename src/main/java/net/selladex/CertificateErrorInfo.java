/*
 * Holds an SSL certificate and an error bit mask, and prints them together with the mask's primary
 * error.
 */
package net.selladex;

import android.net.http.SslCertificate;

public final class CertificateErrorInfo {
	
	SslCertificate certificate;
	int errorBits;
	
	// highest set error bit among bits 0..3
	private int primaryError() {
        // Example: 6 (bits 1 and 2) yields 2; zero, or only bits above 3, yields 0.
        if (errorBits != 0) {
            for (int i = 3; i >= 0; i--) {
                if ((errorBits & (1 << i)) != 0) {
                    return i;
                }
            }
        }
        return 0;
	}

	@Override
	public String toString() {
		return "primary error: " + primaryError() + " certificate: " + certificate;
	}
}
