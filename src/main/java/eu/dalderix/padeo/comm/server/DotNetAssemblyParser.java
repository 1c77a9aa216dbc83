package eu.dalderix.padeo.comm.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DotNetAssemblyParser {

	private DotNetAssemblyParser() {

	}

	/**
	 * This returns true only for an MZ file whose CLR data directory entry is not zero. Files too
	 * short to read throw IOException.
	 */
	public static boolean isDotNetAssembly(FileInputStream input) throws IOException {
		FileChannel channel = input.getChannel();
		if (checkHeader(channel) == false) {
			return false;
		}

		// Offset 60 holds the offset of the PE header. Adding 24 skips the signature and file
		// header, 96 skips the standard fields (112 in a PE32+ image, whose magic is 0x20b), and
		// 112 reaches directory entry 14, which is the CLR header RVA.
		long peHeader = readUnsignedInt(channel, 60);
		int dataDirectoryOffset = (readUnsignedInt(channel, peHeader + 24) & 0xffff) == 0x20b ? 112 : 96;
		long clrHeaderRva = readUnsignedInt(channel, peHeader + 24 + dataDirectoryOffset + 112/*
																																 * IMAGE_DIRECTORY_ENTRY_COMHEADER
																																 */);
		return (clrHeaderRva == 0 ? false : true);
	}

	private static boolean checkHeader(FileChannel channel) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(2);
		if (channel.position(0).read(buf) != 2) {
			throw new IOException("Unable to read short at position 0");
		}
		return buf.get(0) == 'M' && buf.get(1) == 'Z';
	}

	private static long readUnsignedInt(FileChannel channel, long position) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(4);
		if (channel.position(position).read(buf) != 4) {
			throw new IOException("Unable to read int at position " + position);
		}
		// This is little-endian, with byte 0 as the least significant.
		return 0L + (((buf.get(3) & 0xffL) << 24) + ((buf.get(2) & 0xff) << 16) + ((buf.get(1) & 0xff) << 8) + (buf.get(0) & 0xff));
	}

}
