/*
 * Encodes an EC public key in DER as a sequence holding an algorithm sequence (the ecPublicKey
 * OID, then curveOid) followed by publicKey written with tag 3.
 */
package VelbeVan;

class EcPublicKeyInfo extends Asn1Object
{
  String    curveOid;
  byte[]  publicKey;

  public EcPublicKeyInfo()
  {
    // 0x10 | 0x20 gives 0x30, the constructed SEQUENCE tag.
    tag = 0x10 | 0x20;
  }

  @Override
  public void encode(DerEncoder output) throws CryptoException
  {
    DerEncoder algorithm = new DerEncoder();
    algorithm.beginSequence();
    algorithm.writeOid("1.2.840.10045.2.1");
    algorithm.writeOid(curveOid);
    DerEncoder keyInfo = new DerEncoder();
    keyInfo.beginSequence();
    keyInfo.write(algorithm.toByteArray());
    keyInfo.writeTagged(publicKey, 3);
    output.write(keyInfo.toByteArray());
  }
}
