/*
 * Wraps a list of LangBean entries under the key languages.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class LangResult {

    public List<LangBean> languages;
}
