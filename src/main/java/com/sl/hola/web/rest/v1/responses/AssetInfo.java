package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

/**
 * Details of an asset (Asset.info, also the proxy one). Nothing reads its content.
 */
public class AssetInfo implements Serializable {
}
