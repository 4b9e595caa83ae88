/*
 * Holds POS configuration values as plain mutable properties, filled by the six-argument
 * constructor or by setters, with no validation or derived state.
 */
package zenmeza.qpos.Controller;

public class Configuration {
	private String schema;
	private int tidLength;
	private boolean random;
	private boolean tradeCent;
	private String extraEncoding;
	private int pwdLength;

	/**
	 * Leaves the strings null, the ints 0 and the flags false until setters are called.
	 */
	public Configuration() {

	}

	/**
	 * Stores the arguments as given; pwdlength goes into pwdLength and is read back through
	 * getPwdlength.
	 */
	public Configuration(String schema, int tidLength, boolean random,
			boolean tradeCent, String extraEncoding, int pwdlength) {
		this.schema = schema;
		this.tidLength = tidLength;
		this.random = random;
		this.tradeCent = tradeCent;
		this.extraEncoding = extraEncoding;
		this.pwdLength = pwdlength;
	}

	public String getExtraEncoding() {
		return this.extraEncoding;
	}

	public int getPwdlength() {
		return this.pwdLength;
	}

	public String getSchema() {
		return this.schema;
	}

	public int getTidlength() {
		return this.tidLength;
	}

	public boolean isRandom() {
		return this.random;
	}

	public boolean isTradeCent() {
		return this.tradeCent;
	}

	public void setExtraEncoding(String extraEncoding) {
		this.extraEncoding = extraEncoding;
	}

	public void setPwdlength(int pwdlength) {
		this.pwdLength = pwdlength;
	}

	public void setRandom(boolean random) {
		this.random = random;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setTidlength(int tidlength) {
		this.tidLength = tidlength;
	}

	public void setTradeCent(boolean tradeCent) {
		this.tradeCent = tradeCent;
	}
}
