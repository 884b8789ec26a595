/*
 * Stores byte records as private app files named from a prefix digit and a record id. writeRecord
 * prepends an 8-byte big-endian CRC of the data and scrambles the whole buffer. readRecord
 * unscrambles, splits off those 8 bytes and throws LoadException if the CRC of the rest differs.
 * nextRecordId scans existing file names for the id after the highest one, and appendRecord uses
 * it to create a zero-filled file.
 */
package ralrarex.android.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ralrarex.android.ui.IApplication;
import ralrarex.android.util.Crc32;
import ralrarex.android.util.LoadException;
import ralrarex.android.util.Scrambler;
import ralrarex.android.util.StringUtil;

import lombok.SneakyThrows;

/**
 * Record I/O.
 */
public final class RecordStore {

  /**
   * Leading digit of each record's file name; nextRecordId counts only files whose first character
   * is this digit.
   */
  private int recordPrefix = 0;

  private static String recordName(int prefix,int recordId){

      String id = String.valueOf(recordId);
      // The prefix is concatenated as decimal text ahead of the padded id.
      return prefix + StringUtil.padZeros(id);
  }

    private RecordStore()
    {
       
    }
    
    public static RecordStore create()
    {
       return new RecordStore();
    }

    /**
     * These wrappers use a fresh instance, so they work with prefix 0.
     */
    public static void write(int recordId, byte[] data)
    {
       new RecordStore().writeRecord(recordId, data);
    }

    public static byte[] read(int recordId)
    {
       return new RecordStore().readRecord(recordId);
    }

  public int nextRecordId(){

      IApplication application = IApplication.getInstance();

      String files[] = application.fileList();

      int nextId = 0;
      for(int i=0; i<files.length;i++){

          String name = files[i];

          int firstDigit = name.charAt(0) - '0';
          if(firstDigit == recordPrefix){

              // The whole name is parsed and reduced modulo 1000; e.g. "0042" gives 42 and the
              // next id 43. A matching name that is not all digits makes parseInt throw, and with
              // no matching files the result is 0.
              int current = Integer.parseInt(name)%1000;

              if(nextId <= current){
                  nextId = current + 1;
              }
          }
      }

      return nextId;
  }

  public int appendRecord(int initialSize)
    throws IOException
  {
    IApplication application = IApplication.getInstance();

    int recordId = nextRecordId();

      String name = recordName(this.recordPrefix, recordId);

    FileOutputStream fos = null;

    try
    {
      fos = application.openFileOutput(name, application.MODE_PRIVATE);

      // New arrays are zero-filled, so the file holds initialSize zero bytes without the CRC
      // header writeRecord produces.
      byte[] initialData = new byte[initialSize];

      fos.write(initialData);
    }
    finally
    {
      if (fos != null)
      {
        fos.close();
      }
    }

    return recordId;
  }

  @SneakyThrows
  public void writeRecord(int recordId, byte[] data)
  {
    IApplication application = IApplication.getInstance();

    String name = recordName(this.recordPrefix, recordId);

    FileOutputStream fos = null;

    try
    {
      // build stored data
      byte[] hashData = new byte[8];

      long hash = Crc32.crc32(data);

      // Big-endian split of the CRC; readRecord rebuilds the long in the same byte order.
      hashData[0] = (byte) ((hash >> 56) & 0xFF);
      hashData[1] = (byte) ((hash >> 48) & 0xFF);
      hashData[2] = (byte) ((hash >> 40) & 0xFF);
      hashData[3] = (byte) ((hash >> 32) & 0xFF);
      hashData[4] = (byte) ((hash >> 24) & 0xFF);
      hashData[5] = (byte) ((hash >> 16) & 0xFF);
      hashData[6] = (byte) ((hash >>  8) & 0xFF);
      hashData[7] = (byte) ((hash >>  0) & 0xFF);

      byte[] storedData = new byte[hashData.length + data.length];

      System.arraycopy(hashData, 0, storedData, 0, hashData.length);
      System.arraycopy(data, 0, storedData, hashData.length, data.length);

      // Scrambling covers header and data, so readRecord must unscramble before reading the CRC.
      Scrambler.scramble(storedData);

      // write to file
      fos = application.openFileOutput(name, application.MODE_PRIVATE);

      fos.write(storedData);
    }
    finally
    {
      if (fos != null)
      {
        fos.close();
      }
    }
  }

  @SneakyThrows
  public byte[] readRecord(int recordId)
  {


      IApplication application = IApplication.getInstance();

      String name = recordName(this.recordPrefix, recordId);

      FileInputStream fis = null;

      try
      {
          fis = application.openFileInput(name);

          // The buffer is sized from available() and filled by one read call, which this code
          // relies on returning the whole file.
          byte[] storedData = new byte[fis.available()];

          fis.read(storedData);

          Scrambler.unscramble(storedData);

          // read stored data
          long storedHash = 0L;

          // A file shorter than 8 bytes fails here with an index exception rather than
          // LoadException.
          storedHash |= ((long) (storedData[0] & 0xFF)) << 56L;
          storedHash |= ((long) (storedData[1] & 0xFF)) << 48L;
          storedHash |= ((long) (storedData[2] & 0xFF)) << 40L;
          storedHash |= ((long) (storedData[3] & 0xFF)) << 32L;
          storedHash |= ((long) (storedData[4] & 0xFF)) << 24L;
          storedHash |= ((long) (storedData[5] & 0xFF)) << 16L;
          storedHash |= ((long) (storedData[6] & 0xFF)) << 8L;
          storedHash |= ((long) (storedData[7] & 0xFF)) << 0L;

          byte[] data = new byte[storedData.length - 8];

          System.arraycopy(storedData, 8, data, 0, data.length);

          // verify hash
          if (Crc32.crc32(data) != storedHash)
          {
              // A CRC mismatch, from a damaged or altered file, is reported as LoadException.
              throw new LoadException();
          }

          return data;
      }
      finally
      {
          if (fis != null)
          {
              fis.close();
          }
      }

  }

}
