package VelbeVan;

class EcPublicKeyInfo extends Asn1Object
{
  String    curveOid;
  byte[]  publicKey;

  public EcPublicKeyInfo()
  {
    // 0x30 is the DER constructed SEQUENCE tag.
    tag = 0x10 | 0x20;
  }

  @Override
  public void encode(DerEncoder dec) throws CryptoException
  {
    // Builds SubjectPublicKeyInfo: SEQUENCE { SEQUENCE { id-ecPublicKey, curve OID }, BIT STRING
    // key }.
    DerEncoder enc1 = new DerEncoder();
    enc1.beginSequence();
    enc1.writeOid("1.2.840.10045.2.1");
    enc1.writeOid(curveOid);
    DerEncoder enc2 = new DerEncoder();
    enc2.beginSequence();
    enc2.write(enc1.toByteArray());
    // Tag 3 is the DER BIT STRING tag.
    enc2.writeTagged(publicKey, 3);
    dec.write(enc2.toByteArray());
  }
}
