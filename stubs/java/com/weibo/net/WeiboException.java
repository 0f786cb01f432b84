// Stand-in for the old Weibo SDK's error type.
package com.weibo.net;

public class WeiboException extends Exception {
}
