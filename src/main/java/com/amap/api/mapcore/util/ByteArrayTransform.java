/*
 * Supplies a transform step that returns ByteUtil.process applied to the input bytes.
 */
package com.amap.api.mapcore.util;

/**
 * 对数据进行转换的处理单元。
 */
public final class ByteArrayTransform extends TransformChain {
    @Override
    protected final byte[] transform(byte[] data) {
        return ByteUtil.process(data);
    }
}
