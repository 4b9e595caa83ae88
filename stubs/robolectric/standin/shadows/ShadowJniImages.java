/*
 * Stand-in for the native library libPayNdk behind JniImages (signature compression), which is not
 * available off the phone: a Robolectric shadow that compresses and uncompresses with java.util.zip.
 */
package standin.shadows;

import com.ixrirel.boxpay.model.base.spec.jni.JniImages;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

@Implements(JniImages.class)
public class ShadowJniImages {

	@Implementation
	protected static void __staticInitializer__() {
		// System.loadLibrary("PayNdk") is skipped: this shadow does the native work.
	}

	@Implementation
	protected byte[] Cpmpress(byte[] data, int width, int height) {
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	@Implementation
	protected byte[] UnCpmpress(byte[] data, int maxLength) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				break;
			}
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}
}
