// Plain stand-in for the game's 3D engine: plain (unlit) shading for a material.
package a.d.a;

public class g {
}
