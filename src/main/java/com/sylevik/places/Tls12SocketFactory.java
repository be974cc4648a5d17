/*
 * Every createSocket overload passes its arguments unchanged to the wrapped factory and runs the
 * socket it gets back through enableTls12. The cipher-suite queries go straight to the delegate,
 * so only the protocol list differs from the wrapped factory.
 */
package com.sylevik.places;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory so that every socket it makes has only TLS 1.2 enabled, which devices
 * before Lollipop support but do not switch on. Used by this module's and the app's HTTP clients.
 */
public class Tls12SocketFactory
		extends SSLSocketFactory
{
	private static final String[] TLS_V12 = {"TLSv1.2"};

	private final SSLSocketFactory delegate;

	public Tls12SocketFactory(SSLSocketFactory delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public String[] getDefaultCipherSuites()
	{
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites()
	{
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
	{
		// This overload layers TLS over an already connected socket s. When autoClose is true,
		// closing the returned socket also closes s.
		return enableTls12(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException
	{
		return enableTls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
	{
		return enableTls12(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException
	{
		return enableTls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
	{
		return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
	}

	/**
	 * setEnabledProtocols replaces the whole enabled list, so older TLS versions are switched off
	 * too, and a handshake with a peer that lacks TLS 1.2 fails. A socket that is not an SSLSocket
	 * comes back unchanged.
	 */
	private Socket enableTls12(Socket socket)
	{
		if (socket instanceof SSLSocket)
		{
			((SSLSocket) socket).setEnabledProtocols(TLS_V12);
		}
		return socket;
	}
}
