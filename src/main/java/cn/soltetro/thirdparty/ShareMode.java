/*
 * Enum of three share targets, QQZONE, QQ and QQ_WB, with no behaviour.
 */
package cn.soltetro.thirdparty;

public enum ShareMode {
	QQZONE, QQ, QQ_WB
}
