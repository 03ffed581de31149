/*
 * Stands in for the maker's release signing key: a key and self-signed certificate made on the
 * spot, that signs copies of the update package (stubs/update/HisenseShare.apk) with a JAR
 * signature, as jarsigner does, and that can be made the key this app is installed with
 * (Robolectric installs the app with no signatures at all).
 */
package stubs.update;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.zip.ZipFile;

import javax.security.auth.x500.X500Principal;

import jdk.security.jarsigner.JarSigner;

public class ReleaseKey {
	public static final String UPDATE_APK = "stubs/update/HisenseShare.apk";

	private final KeyPair keys;
	private final X509Certificate certificate;

	public ReleaseKey(String name) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		keys = generator.generateKeyPair();
		X500Principal subject = new X500Principal("CN=" + name);
		X509V3CertificateGenerator cert = new X509V3CertificateGenerator();
		cert.setSerialNumber(BigInteger.ONE);
		cert.setIssuerDN(subject);
		cert.setSubjectDN(subject);
		cert.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		cert.setNotAfter(new Date(System.currentTimeMillis() + 86400000L * 365));
		cert.setPublicKey(keys.getPublic());
		cert.setSignatureAlgorithm("SHA256withECDSA");
		certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
				new ByteArrayInputStream(cert.generate(keys.getPrivate()).getEncoded()));
	}

	/** Records this key as the one the running app was installed with. */
	public void installThisAppWith(Context context) throws Exception {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] {new Signature(certificate.getEncoded())};
	}

	/** Writes the update package, signed with this key, to out. */
	public File signUpdate(File out) throws Exception {
		JarSigner signer = new JarSigner.Builder(keys.getPrivate(), CertificateFactory.getInstance("X.509")
				.generateCertPath(Collections.singletonList(certificate))).build();
		try (ZipFile in = new ZipFile(UPDATE_APK); OutputStream os = new FileOutputStream(out)) {
			signer.sign(in, os);
		}
		return out;
	}
}
