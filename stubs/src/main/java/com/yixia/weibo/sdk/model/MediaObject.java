// Stand-in for the Yixia video recorder SDK's MediaObject (no registry serves it): the app only passes it on.
package com.yixia.weibo.sdk.model;

import java.io.Serializable;

public class MediaObject implements Serializable {
}
