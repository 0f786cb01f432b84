/*
 * Carries the speaker mac used by the unbind request.
 */
package cn.soltetro.protocol;

public class UploadStereoUnBindUserData {
	public String mac;
}
