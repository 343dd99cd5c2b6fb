// Stand-in for the device platform's ej.data.DataReader, which the files here use only as a type.
package ej.data;

public interface DataReader {
}
