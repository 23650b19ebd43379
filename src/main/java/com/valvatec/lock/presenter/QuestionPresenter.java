/*
 * Holds two stored values under fixed keys: an integer index that defaults to 0 and a string that
 * defaults to empty.
 */
package com.valvatec.lock.presenter;

import com.valvatec.common.datatype.SInt;
import com.valvatec.common.datatype.SString;

public class QuestionPresenter {

    public static final SInt questionIndex = new SInt("_cplp_qp_que_", 0);
    public static final SString answer = new SString("_cplp_qp_ans_", "");
}
