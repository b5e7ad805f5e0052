package com.obrolio.hxd.imageview;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface IPhotoView {

}
