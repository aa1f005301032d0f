package com.soltalix.datas;

/** Scratch object the native LIBUtils.dId/eId fill; no Java member is used. */
public class LiveTmpInfo {
}
