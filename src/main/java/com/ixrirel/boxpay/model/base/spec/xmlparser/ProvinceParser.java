package com.ixrirel.boxpay.model.base.spec.xmlparser;

import com.ixrirel.boxpay.model.base.spec.beans.account.Province;

import java.io.InputStream;
import java.util.List;

/**
 * 省市对应表内容解释器接口
 */
public interface ProvinceParser {

	/**
	 * 解析对应表内容
	 * @param is 数据内容的inputStream流
	 * @return
	 * @throws Exception
	 */
	public List<Province> parse(InputStream is) throws Exception;
}
