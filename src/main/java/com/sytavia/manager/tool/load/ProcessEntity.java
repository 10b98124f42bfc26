/*
 * Multipart request body that acts as a MultipartEntity but writes its bytes through a
 * CountingOutputStream holding the given ProgressListner, which ImgUpLoad uses to report upload
 * percent. Each constructor mirrors a MultipartEntity constructor and stores the listener.
 */
package com.sytavia.manager.tool.load;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProcessEntity extends MultipartEntity {  
	  
    private ProgressListner listner;  
  
    public ProcessEntity(final ProgressListner listner) {  
        super();  
        this.listner = listner;  
    }  
  
    public ProcessEntity(final HttpMultipartMode mode,  
            final ProgressListner listner) {  
        super(mode);  
        this.listner = listner;  
    }  
  
    public ProcessEntity(HttpMultipartMode mode, final String boundary,  
            final Charset charset, final ProgressListner listner) {  
        super(mode, boundary, charset);  
        this.listner = listner;  
    }  
  
    /**
     * Wraps each stream the HTTP client writes to, so the listener is attached on every send.
     */
    @Override
    public void writeTo(OutputStream outstream) throws IOException {  
        super.writeTo(new CountingOutputStream(outstream, this.listner));  
    }  
}
