/*
 * Public-field holder for a QQ user's profile, with no behaviour of its own.
 */
package cn.soltetro.thirdparty;

/**
 * QQ 用户资料
 */
public class QQData {
	public String head;
	public String qqName;
	public String sex;
}
