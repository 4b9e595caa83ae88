/*
 * Loads the PayNdk native library when the class is first initialised and declares two native
 * methods that take and return byte arrays.
 */
package com.ixrirel.boxpay.model.base.spec.jni;

public class JniImages {  
	  

    static {  
    	System.loadLibrary("PayNdk");  
    }  
    
    public native byte[] Cpmpress(byte[] data,int level,int length);
    
    public native byte[] UnCpmpress(byte[] data,int max_length);

}
