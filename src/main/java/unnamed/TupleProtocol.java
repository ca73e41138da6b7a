package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The same layout as Protocol, but structs using it pick their tuple scheme.
 */
public class TupleProtocol extends Protocol {

	public TupleProtocol(InputStream inputStream) {
		super(inputStream);
	}

	public TupleProtocol(OutputStream outputStream) {
		super(outputStream);
	}

	@Override
	public Class getSchemeType() {
		return TupleScheme.class;
	}
}
