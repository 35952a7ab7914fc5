// Stand-in for DataFixerUpper's Type, written for this project: only named (block entity types are built with a null one).
package com.mojang.datafixers.types;

public abstract class Type<A> {}
