/*
 * Loads one map's data tables and the images it needs from app assets, and decodes packed cell
 * values. loadingData must run loadMapData before loadImages, because the id list read last from
 * the per-map asset decides which images the shared image asset decodes. Both readers use
 * DataInputStream, so every count and value is a big-endian int, and each table is read as a count
 * followed by that many entries. A read error is logged and stops that reader; tables already read
 * are replaced, while later ones keep their earlier values.
 */
package com.jalnotia.bftool.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;

public class MapCtrl
{

	 /**
	  * Replaced by each new MapCtrl, since the constructor assigns itself here.
	  */
	 public static MapCtrl mc = new MapCtrl();


    public Bitmap[] images;

	public int[][] imageIndex;

	public int[] mapA;

	public int[][][] mapB;

	public int[][][][] mapC;

	public int[][] mapD;

	public int[][][][] mapE;

	public int mapIndex;
    /**
     * Ascending image ids read from the map asset; only these images are decoded.
     */
    private int[] decodeIds;
    /**
     * Scratch counters reused by both readers; after a load they hold the last length read.
     */
    private int count;
    private int subCount;
    private int innerCount;
    private int innerLength;

	public MapCtrl()
	{
		mc = this;
	}



    private void loadImages() {
        try {

            InputStream stream = T.resources.getAssets().open("map/imap" + ".jpg");

            DataInputStream in = new DataInputStream(stream);

            this.count = in.readInt();

            this.images = null;

            this.images = new Bitmap[this.count];

            int i = 0;


            // Every blob must be read to reach the next one, but only a blob whose index is the
            // next id in decodeIds is decoded. With ids {2, 5}, blobs 0, 1, 3 and 4 are skipped
            // and 2 and 5 are decoded, and an id smaller than the one before it is never matched.
            // If decodeIds is null, reading its length throws, which leaves images all null.
            for (int j = 0; j < this.count; j++) {
                byte[] buffer = new byte[in.readInt()];

                in.readFully(buffer, 0, buffer.length);

                if ((i < this.decodeIds.length) && (this.decodeIds[i] == j)) {
                    if (this.images[j] == null) {
                        this.images[j] = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    }
                    i++;
                }
            }
            // The same stream then holds a table of pairs, each two ints.
            this.count = in.readInt();
            
            this.imageIndex = new int[this.count][];
            
            for (int j = 0; j < this.count; j++) {
                this.imageIndex[j] = new int[2];

                for (i = 0; i < 2; i++)
                    this.imageIndex[j][i] = in.readInt();
            }

            in.close();
            stream.close();
        } catch (Exception e) {
            T.log("loadingdata Map Error : " + e.getMessage());
        }
    }

    private void loadMapData() {
        try {
            InputStream stream = T.resources.getAssets().open("map/imap" +this.mapIndex  + ".jpg");
            DataInputStream in = new DataInputStream(stream);
            this.count = in.readInt();

            this.mapA = new int[this.count];

            int j;

            for (int i = 0; i < this.count; i++) {
                this.mapA[i] = in.readInt();
            }

            this.count = in.readInt();

            this.mapB = new int[this.count][][];

            for (int i = 0; i < this.count; i++) {
                // Each level is prefixed by its own length, so rows may differ in size.
                this.subCount = in.readInt();

                this.mapB[i] = new int[this.subCount][];

                for (j = 0; j < this.subCount; j++) {
                    this.innerCount = in.readInt();

                    this.mapB[i][j] = new int[this.innerCount];

                    for (int k = 0; k < this.innerCount; k++) {
                        this.mapB[i][j][k] = in.readInt();
                    }
                }
            }

            this.count = in.readInt();

            // mapC and mapE share a four-level layout: an outer count, then for each entry a count
            // of rows, then per row a count of lists, then per list its length and values.
            this.mapC = new int[this.count][][][];

            for (int i = 0; i < this.count; i++) {
                this.subCount = in.readInt();

                this.mapC[i] = new int[this.subCount][][];

                for (j = 0; j < this.subCount; j++) {
                    this.innerCount = in.readInt();

                    this.mapC[i][j] = new int[this.innerCount][];

                    for (int k = 0; k < this.innerCount; k++) {
                        this.innerLength = in.readInt();

                        this.mapC[i][j][k] = new int[this.innerLength];

                        for (int l = 0; l < this.innerLength; l++) {
                            this.mapC[i][j][k][l] = in.readInt();
                        }
                    }
                }
            }

            this.count = in.readInt();

            this.mapD = new int[this.count][];

            for (int i = 0; i < this.count; i++) {
                this.subCount = in.readInt();

                this.mapD[i] = new int[this.subCount];

                for (j = 0; j < this.subCount; j++)
                    this.mapD[i][j] = in.readInt();
            }

            this.count = in.readInt();

            this.mapE = new int[this.count][][][];

            for (int i = 0; i < this.count; i++) {
                this.subCount = in.readInt();

                this.mapE[i] = new int[this.subCount][][];

                for (j = 0; j < this.subCount; j++) {
                    this.innerCount = in.readInt();

                    this.mapE[i][j] = new int[this.innerCount][];

                    for (int k = 0; k < this.innerCount; k++) {
                        this.innerLength = in.readInt();

                        this.mapE[i][j][k] = new int[this.innerLength];

                        for (int l = 0; l < this.innerLength; l++) {
                            this.mapE[i][j][k][l] = in.readInt();
                        }
                    }
                }
            }

            // The image id list comes last; loadImages requires it to be ascending.
            this.count = in.readInt();

            this.decodeIds = new int[this.count];

            for (int i = 0; i < this.count; i++) {
                this.decodeIds[i] = in.readInt();
            }

            in.close();

            stream.close();
        } catch (Exception e) {
            T.log("loadingdata Map Error : " + e.getMessage());
        }
    }

    /**
     * Drops every loaded table and image reference; loadingData must run again before the tables
     * are read.
     */
    public void disposeData() {
        this.images = null;

        this.imageIndex = null;
        
        this.mapA = null;

        this.mapB = null;

        this.mapC = null;

        this.mapD = null;

        this.mapE = null;

        this.decodeIds = null;
    }

    /**
     * A cell packs three 8-bit ids, each stored one higher, so a stored 0 yields -1. For cell
     * 0x030201 the A, B and C ids are 0, 1 and 2.
     */
    public int getMapAID(int cell) {
        return (cell & 0xFF) - 1;
    }

    public int getMapBID(int cell) {
        return (cell >> 8 & 0xFF) - 1;
    }

    public int getMapCID(int cell) {
        return (cell >> 16 & 0xFF) - 1;
    }

    /**
     * The per-map asset name is built from mapIndex, so it is set before loadMapData runs.
     */
    public void loadingData(int mapIndex)
	{
        this.mapIndex = mapIndex;
		loadMapData();
		loadImages();
	}
}
