package com.bralaren.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stands in for the GPU in the framework tests, which run without a GL context: every GL call does
 * nothing and answers 0, except that shaders and programs are created, compile and link, so the
 * sprite engine's ShapeRenderer can be built. Nothing is drawn.
 */
public class clNoGpu
{
	public static void install()
	{
		Gdx.gl = Gdx.gl20 = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
			(proxy, method, args) -> {
				String vName = method.getName();
				if (vName.equals("glCreateShader") || vName.equals("glCreateProgram")) return 1;
				if ((vName.equals("glGetShaderiv") || vName.equals("glGetProgramiv"))
						&& ((Integer)args[1] == GL20.GL_COMPILE_STATUS || (Integer)args[1] == GL20.GL_LINK_STATUS))
					((IntBuffer)args[2]).put(0, 1);
				Class<?> vType = method.getReturnType();
				if (vType == int.class) return 0;
				if (vType == boolean.class) return false;
				if (vType == float.class) return 0f;
				if (vType == String.class) return "";
				return null;
			});
	}
}
