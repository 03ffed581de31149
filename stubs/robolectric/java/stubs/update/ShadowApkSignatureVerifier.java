/*
 * Stands in for the native zip reader (libziparchive, behind android.util.jar.StrictJarFile) that
 * Android's JAR (v1) signature check reads an APK with; Robolectric has no such native, so the
 * check fails on every signed APK. This shadow replaces only ApkSignatureVerifier.verifyV1Signature:
 * the JDK's JarFile verifies the same JAR signature (every entry's digest against the signed
 * manifest), and the signers' certificate chains become the package's Signatures. Package parsing,
 * the choice of scheme and everything after stay Android's own.
 */
package stubs.update;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningDetails;
import android.content.pm.parsing.result.ParseInput;
import android.content.pm.parsing.result.ParseResult;
import android.util.apk.ApkSignatureVerifier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@Implements(value = ApkSignatureVerifier.class, isInAndroidSdk = false)
public class ShadowApkSignatureVerifier {

	@Implementation
	protected static ParseResult<ApkSignatureVerifier.SigningDetailsWithDigests> verifyV1Signature(
			ParseInput input, String apkPath, boolean verifyFull) {
		try (JarFile jar = new JarFile(apkPath, true)) {
			CodeSigner[] signers = null;
			byte[] buffer = new byte[8192];
			for (JarEntry entry : Collections.list(jar.entries())) {
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				// Reading an entry to its end checks its digest; a mismatch throws SecurityException.
				try (InputStream in = jar.getInputStream(entry)) {
					while (in.read(buffer) != -1) {
					}
				}
				CodeSigner[] entrySigners = entry.getCodeSigners();
				if (entrySigners == null || entrySigners.length == 0) {
					return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES,
							"Package " + apkPath + " has no certificates at entry " + entry.getName());
				}
				if (signers == null) {
					signers = entrySigners;
				} else if (!Arrays.asList(signers).containsAll(Arrays.asList(entrySigners))
						|| signers.length != entrySigners.length) {
					return input.error(PackageManager.INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES,
							"Package " + apkPath + " has mismatched certificates at entry " + entry.getName());
				}
			}
			if (signers == null) {
				return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES,
						"Package " + apkPath + " has no signed entries");
			}
			Signature[] signatures = new Signature[signers.length];
			for (int i = 0; i < signers.length; i++) {
				signatures[i] = new Signature(signers[i].getSignerCertPath().getCertificates()
						.toArray(new Certificate[0]));
			}
			SigningDetails details = new SigningDetails(signatures, SigningDetails.SignatureSchemeVersion.JAR);
			return input.success(ReflectionHelpers.callConstructor(ApkSignatureVerifier.SigningDetailsWithDigests.class,
					ClassParameter.from(SigningDetails.class, details), ClassParameter.from(Map.class, null)));
		} catch (Exception e) {
			return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES,
					"Failed to collect certificates from " + apkPath, e);
		}
	}
}
