/*
 * Adds little-endian int and long reads to RandomAccessFile, whose own readInt and readLong are
 * big-endian. Both methods fill a per-instance 8-byte buffer with readFully, which throws
 * EOFException if the file ends first.
 */
package fr.pcsoft.wdjava.core.locale;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class LittleEndianReader extends RandomAccessFile {

    private byte[] buffer = new byte[8];

    public LittleEndianReader(File file, String mode)
            throws FileNotFoundException
    {
        super(file, mode);
    }

    public final int readLeInt()
            throws IOException
    {
        super.readFully(buffer, 0, 4);
        // Byte 0 is least significant. Only the top byte is left unmasked, so its sign sets the
        // sign of the result. Example: bytes 01 00 00 00 give 1.
        return (buffer[3] << 24) | (buffer[2] & 0xFF) << 16 | (buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
    }

    public final long readLeLong()
            throws IOException
    {
        readFully(buffer, 0, 8);
        // Same layout widened to eight bytes: bytes 00 01 00 00 00 00 00 00 give 256.
        return ((long) buffer[7] << 56) | (long) (buffer[6] & 0xFF) << 48 | (long) (
                buffer[5] & 0xFF) << 40 | (long) (buffer[4] & 0xFF) << 32 | (long) (
                buffer[3] & 0xFF) << 24 | (long) (buffer[2] & 0xFF) << 16 | (long) (
                buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
    }
}
