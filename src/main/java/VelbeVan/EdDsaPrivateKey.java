package VelbeVan;

import java.security.PrivateKey;

/**
 * Holds a private key for use with EdDSA signature operations.
 * This class simply stores values.
 */
class EdDsaPrivateKey implements PrivateKey
{
	/**
	 * The arrays are stored and returned as given, not copied.
	 */
	private byte[] keyBytes;
	private byte[] publicBytes;
	private CurveSpec curve;
	private String curveName;

	public EdDsaPrivateKey(byte[] keyBytes, byte[] publicBytes, String curveName, CurveSpec curve)
	{
		this.curve = curve;
		this.keyBytes = keyBytes;
		this.publicBytes = publicBytes;
		this.curveName = curveName;
	}

	public int getBitLength()
	{
		// Bit length is the private byte count times 8, so 32 bytes give 256. Null gives 0.
		return keyBytes == null ? 0 : keyBytes.length * 8;
	}

	/** Return the encoded key */
	@Override
	public byte[] getEncoded()
	{
		PrivateKeyStructure info = new PrivateKeyStructure();
		// Needs a non-null curve, because the algorithm identifier is taken from the curve's OID.
		info.algorithm = OidHelper.toAlgorithm(this.curve.getOid());
		info.privateKey = this.keyBytes;
		info.publicKey = this.publicBytes;

		return info.encode();
	}

	/** Return the private key bytes */
	public byte[] getKeyBytes()
	{
		return keyBytes;
	}

	public CurveSpec getCurve()
	{
		return curve;
	}
	/**
	 * Gets the name of the algorithm for the key.
	 * @return "EdDSA"
	 */
	@Override
	public String getAlgorithm()
	{
		return "EdDSA";
	}

	/**
	 * Gets the name of the format of the key.
	 * @return ""
	 */
	@Override
	public String getFormat()
	{
		return "";
	}
}
