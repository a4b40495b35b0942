// Stand-in for the AIR runtime's FREExtension (the host; no registry serves it).
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String type);

	void dispose();
}
