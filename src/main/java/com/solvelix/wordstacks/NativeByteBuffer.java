/*
 * Holds a fixed-size heap byte buffer in the platform's native byte order, either filled once from
 * an asset or allocated empty, with indexed reads and writes. allocate and loadFromAsset both
 * refuse once a buffer exists, and loadThen calls its callback only after a successful load.
 */
package com.solvelix.wordstacks;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NativeByteBuffer
{
	ByteBuffer buffer;
	int capacity;

	int capacity() {
		return capacity;
	}
	
	int readByte(int index) {
		return buffer.get(index);
	}
	
	float readFloat(int index) {
		return buffer.getFloat(index);
	}
	
	int readInt(int index) {
		return buffer.getInt(index);
	}
	
	/**
	 * Count is clamped to the whole ints left in the buffer and to the room in ints: capacity 10,
	 * offset 4, count 3 reads just 1.
	 */
	void readInts(int offset, int[] ints, int destOffset, int count) {
		if (offset + count * 4 > this.capacity()) {
			count = (this.capacity() - offset) / 4;
		}
		if (destOffset + count > Utils.arrayLength(ints)) {
			count = Utils.arrayLength(ints) - destOffset;
		}
		((Buffer) buffer).position(offset);
		buffer.asIntBuffer().get(ints, destOffset, count);
	}
	
	void writeByte(int index, int value) {
		buffer.put(index, (byte)value);
	}
	
	boolean loadFromAsset(String path) {
		if (buffer != null) {
			return false;
		}
			
		byte[] bytes = GameCore.getInstance().readBytes(path);
		if (bytes == null) {
			return false;
		}
		
		if (!allocate(bytes.length)) {
			return false;
		}
		
		System.arraycopy(bytes, 0, buffer.array(), 0, bytes.length);
		return true;
	}
	
	void loadThen(String path, LoadCallback loadCallback) {
		if (loadFromAsset(path)) {
			loadCallback.onLoaded(this);
		}
	}
	
	boolean allocate(int size) {
		if (buffer != null) {
			return false;
		}
		
		buffer = ByteBuffer.allocate(size);
		buffer.order(ByteOrder.nativeOrder());
		capacity = size;
		return true;
	}
}
