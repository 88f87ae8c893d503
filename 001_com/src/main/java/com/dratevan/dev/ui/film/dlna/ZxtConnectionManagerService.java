package com.dratevan.dev.ui.film.dlna;

import org.fourthline.cling.support.connectionmanager.ConnectionManagerService;

/**
 * The ConnectionManager service of the film renderer that WebViewActivity registers beside its
 * AVTransport and rendering-control services.
 */
public class ZxtConnectionManagerService extends ConnectionManagerService {
}
