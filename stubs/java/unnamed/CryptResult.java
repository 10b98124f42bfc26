// Stand-in for the card-scan SDK's CryptResult: an output buffer and how much of it the native crypt call filled.
package unnamed;

public class CryptResult {
	public byte[] data;
	public int length;

	public CryptResult(int size) {
		data = new byte[size];
	}
}
