/*
 * Registers a JCA provider named "AndroidKeyStore" that offers an AES KeyGenerator and a KeyStore,
 * both backed by the one shared KEYS map. A key generated from a spec that carries an alias is put
 * into KEYS, so a later KeyStore getKey with that alias returns the same key object. Keys made
 * without an alias are returned but not stored. install must run before anything first looks up
 * the provider. The contents last only as long as the JVM, because load and store do nothing.
 */
package providence.nassau.mobile.swedishhealth;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device key store: Robolectric has no "AndroidKeyStore" provider, which the
 * app's encrypted preferences need. AES keys generated from a KeyGenParameterSpec are kept in
 * memory under their alias. Tests and the start command install it before the app boots.
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * Every generator and store instance in the JVM shares this map, so keys outlive single
     * KeyStore.getInstance calls and carry over between tests. The synchronized wrapper covers
     * single calls, and engineAliases copies the key set before enumerating it.
     */
    static final Map<String, Key> KEYS = Collections.synchronizedMap(new HashMap<>());

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for the JVM");
        // Each put maps a service type and algorithm to a class that the JCA creates by
        // reflection. That is why both nested classes are public and have no-argument
        // constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        // The provider is added only when none with this name exists, so installing again in a
        // later test adds no second copy.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new FakeAndroidKeyStore());
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        /**
         * size starts at 256 bits and stays there when a spec reports no positive key size. alias
         * stays null until a spec is given.
         */
        private String alias; private int size = 256; private final SecureRandom random = new SecureRandom();
        @Override protected void engineInit(SecureRandom r) {}
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            // KeyGenParameterSpec, read reflectively so the provider works from any class loader.
            try {
                // Both getters are looked up by name on the spec's own class, so any spec object
                // with these methods works. A spec without them ends in IllegalArgumentException.
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
                int keySize = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
                if (keySize > 0) size = keySize;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Unsupported key spec " + spec, e);
            }
        }
        /**
         * A plain size init leaves alias as it was, so the next generated key is still stored
         * under any alias set by an earlier spec init.
         */
        @Override protected void engineInit(int keySize, SecureRandom r) { size = keySize; }
        @Override protected SecretKey engineGenerateKey() {
            // The key has size / 8 bytes: the default 256 bits gives 32 random bytes, and 128
            // gives 16.
            byte[] b = new byte[size / 8]; random.nextBytes(b);
            SecretKey key = new SecretKeySpec(b, "AES");
            // Storing the key under its alias is what lets Store.engineGetKey find it later.
            // Generating again with the same alias replaces the earlier key.
            if (alias != null) KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * No creation time is recorded, so any stored alias gets a new Date on each call.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] p, Certificate[] c) { KEYS.put(alias, key); }
        /**
         * Raw encoded keys and certificate entries are refused with UnsupportedOperationException;
         * only Key objects can be set.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] c) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(KEYS.keySet())); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store do nothing, so KeyStore.load(null) succeeds and the keys exist only in
         * KEYS.
         */
        @Override public void engineStore(OutputStream s, char[] p) {}
        @Override public void engineLoad(InputStream s, char[] p) {}
    }
}
