/*
 * Converts byte arrays to and from Base64 text by sizing output buffers for Base64Decoder and
 * Base64Encoder, which do the conversion itself.
 */
package com.quararex.location.log;

public class Base64
{

	public static byte[] decode(String str)
	{
		byte input[] = str.getBytes();
		int length = input.length;
		// Every 4 input characters yield at most 3 bytes, so 8 characters get a 6-byte buffer;
		// padding can leave fewer, which the copy below trims.
		Base64Decoder base64decoder = new Base64Decoder(new byte[length * 3 / 4]);
		if (!base64decoder.process(input, length))
			throw new IllegalArgumentException("bad base-64");
		byte result[];
		if (base64decoder.outputLength == base64decoder.output.length)
		{
			result = base64decoder.output;
		} else
		{
			result = new byte[base64decoder.outputLength];
			System.arraycopy(base64decoder.output, 0, result, 0,
					base64decoder.outputLength);
		}
		return result;
	}

	public static byte[] encode(byte input[])
	{
		int length = input.length;
		Base64Encoder base64encoder = new Base64Encoder();
		// Each full 3-byte group becomes 4 characters: 10 bytes give 12, plus 4 for the leftover
		// byte when padding, else 2.
		int outputSize = length / 3 * 4;
		if (base64encoder.doPadding)
		{
			if (length % 3 > 0)
				outputSize += 4;
		} else
		{
			switch (length % 3)
			{
			case 2:
				outputSize += 3;
				break;

			case 1:
				outputSize += 2;
				break;
			}
		}
		// one line break (CR LF or LF) per 57 input bytes
		if (base64encoder.breakLines && length > 0)
			outputSize += (((length - 1) / 57 + 1) * (base64encoder.crlf ? 2 : 1));
		base64encoder.output = new byte[outputSize];
		base64encoder.process(input, length);
		// Checks, when assertions are enabled, that the size computed above matches what the
		// encoder wrote.
		assert base64encoder.outputLength == outputSize;
		return base64encoder.output;
	}

	private Base64()
	{
	}

}
