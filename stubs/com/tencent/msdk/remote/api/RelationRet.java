package com.tencent.msdk.remote.api;

/** Stand-in for MSDK's relation result. */
public class RelationRet {
}
