/*
 * Encodes an ASN.1 object to DER bytes by wrapping it with the given options and asking the
 * wrapper for its "DER" encoding. Any exception in either step yields null, so callers must check
 * the result for null.
 */
package elroro.crypto.encoding;

import elroro.asn1.EncodingOptions;
import elroro.der.Asn1Object;
import elroro.der.DerWrapper;

public class DerEncoder {
  public static byte[] encodeDer(Asn1Object entry, EncodingOptions options) {
    try {
      DerWrapper derWrapper = new DerWrapper(entry, options);
      return toDerBytes(derWrapper);
    } catch (Exception e) {
      // failures are reported as null
    }
    return null;
  }

  public static byte[] toDerBytes(final DerWrapper entry) {
    try {
      return entry.getEncoded("DER");
    } catch (Exception e) {
      // failures are reported as null
    }
    return  null;
  }
}
