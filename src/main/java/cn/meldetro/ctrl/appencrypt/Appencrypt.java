/*
 * Passes byte arrays to native encrypt and decrypt routines from the appmain library, which is
 * loaded once when the class initializes. Each call wraps its output buffer and the returned
 * length in a CryptResult.
 */
package cn.meldetro.ctrl.appencrypt;

import unnamed.CryptResult;

public class Appencrypt {
	static {
		System.loadLibrary("appmain");
	}

	public static CryptResult encryptToResult(byte[] data, byte[] key)
	{
	   //输出缓冲区按数据长度的4倍再加128字节分配
	   CryptResult eres = new CryptResult(data.length * 4 + 128);
	   
	   eres.length = encrypt(data,eres.data,key);  //加密
                      
		return eres;
	}
	public static CryptResult decryptToResult(byte[] data, int key, int datasize, byte[] destdata)
	{
		// The decrypt output buffer is a quarter of the input length, so 528 input bytes give 132.
		CryptResult dres = new CryptResult(data.length / 4);
		
		dres.length= decrypt(data,dres.data,key,datasize,destdata);  //解密
		
		return dres;
	}
	
    private static native int encrypt(byte[] data, byte[] openData, byte[] key);
    private static native int decrypt(byte[] data, byte[] openData, int key, int datasize, byte[] destdata);

	
}
