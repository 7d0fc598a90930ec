package eav.java.unicom.util.protocal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class VarListProtocal {
    private VarListProtocal() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface VarListOrBuilder extends MessageLiteOrBuilder {
        boolean getBools(int index);

        int getBoolsCount();

        List<Boolean> getBoolsList();

        ByteString getBytez(int index);

        int getBytezCount();

        List<ByteString> getBytezList();

        int getCount();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        MessageLite getDefaultInstanceForType();

        double getDoubles(int index);

        int getDoublesCount();

        List<Double> getDoublesList();

        float getFloats(int index);

        int getFloatsCount();

        List<Float> getFloatsList();

        int getIndexes(int index);

        int getIndexesCount();

        List<Integer> getIndexesList();

        long getInt64S(int index);

        int getInt64SCount();

        List<Long> getInt64SList();

        int getInts(int index);

        int getIntsCount();

        List<Integer> getIntsList();

        String getStrs(int index);

        ByteString getStrsBytes(int index);

        int getStrsCount();

        List<String> getStrsList();

        VarType getTypes(int index);

        int getTypesCount();

        List<VarType> getTypesList();

        int getTypesValue(int index);

        List<Integer> getTypesValueList();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        boolean isInitialized();
    }

    public static final class VarList extends GeneratedMessageLite<VarList, VarList.Builder> implements VarListOrBuilder {
        public static final int BOOLS_FIELD_NUMBER = 1;
        public static final int BYTEZ_FIELD_NUMBER = 8;
        public static final int COUNT_FIELD_NUMBER = 10;
        private static final VarList DEFAULT_INSTANCE = new VarList();
        public static final int DOUBLES_FIELD_NUMBER = 2;
        public static final int FLOATS_FIELD_NUMBER = 3;
        public static final int INDEXES_FIELD_NUMBER = 9;
        public static final int INT64S_FIELD_NUMBER = 4;
        public static final int INTS_FIELD_NUMBER = 5;
        private static volatile Parser<VarList> PARSER = null;
        public static final int STRS_FIELD_NUMBER = 6;
        public static final int TYPES_FIELD_NUMBER = 7;
        // Maps stored numbers to VarType; unknown numbers become UNRECOGNIZED.
        private static final Internal.IntListAdapter.IntConverter<VarType> types_converter_ = new Internal.IntListAdapter.IntConverter<VarType>() {
            @Override
            public VarType convert(int number) {
                VarType type = VarType.forNumber(number);
                return type == null ? VarType.UNRECOGNIZED : type;
            }
        };
        private int boolsMemoizedSerializedSize = -1;
        private Internal.BooleanList bools_ = emptyBooleanList();
        private Internal.ProtobufList<ByteString> bytez_ = emptyProtobufList();
        private int count_;
        private int doublesMemoizedSerializedSize = -1;
        private Internal.DoubleList doubles_ = emptyDoubleList();
        private int floatsMemoizedSerializedSize = -1;
        private Internal.FloatList floats_ = emptyFloatList();
        private int indexesMemoizedSerializedSize = -1;
        private Internal.IntList indexes_ = emptyIntList();
        private int int64SMemoizedSerializedSize = -1;
        private Internal.LongList int64S_ = emptyLongList();
        private int intsMemoizedSerializedSize = -1;
        private Internal.IntList ints_ = emptyIntList();
        private Internal.ProtobufList<String> strs_ = emptyProtobufList();
        private int typesMemoizedSerializedSize;
        private Internal.IntList types_ = emptyIntList();

        static {
            registerDefaultInstance(VarList.class, DEFAULT_INSTANCE);
        }

        private VarList() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<VarList, Builder> implements VarListOrBuilder {
            private Builder() {
                super(VarList.DEFAULT_INSTANCE);
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<VarType> getTypesList() {
                return ((VarList) this.instance).getTypesList();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getTypesCount() {
                return ((VarList) this.instance).getTypesCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public VarType getTypes(int index) {
                return ((VarList) this.instance).getTypes(index);
            }

            public Builder setTypes(int index, VarType varType) {
                copyOnWrite();
                ((VarList) this.instance).setTypes(index, varType);
                return this;
            }

            public Builder addTypes(VarType varType) {
                copyOnWrite();
                ((VarList) this.instance).addTypes(varType);
                return this;
            }

            public Builder addAllTypes(Iterable<? extends VarType> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllTypes(iterable);
                return this;
            }

            public Builder clearTypes() {
                copyOnWrite();
                ((VarList) this.instance).clearTypes();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Integer> getTypesValueList() {
                return Collections.unmodifiableList(((VarList) this.instance).getTypesValueList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getTypesValue(int index) {
                return ((VarList) this.instance).getTypesValue(index);
            }

            public Builder setTypesValue(int index, int value) {
                copyOnWrite();
                ((VarList) this.instance).setTypesValue(index, value);
                return this;
            }

            public Builder addTypesValue(int value) {
                copyOnWrite();
                ((VarList) this.instance).addTypesValue(value);
                return this;
            }

            public Builder addAllTypesValue(Iterable<Integer> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllTypesValue(iterable);
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Boolean> getBoolsList() {
                return Collections.unmodifiableList(((VarList) this.instance).getBoolsList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getBoolsCount() {
                return ((VarList) this.instance).getBoolsCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public boolean getBools(int index) {
                return ((VarList) this.instance).getBools(index);
            }

            public Builder setBools(int index, boolean value) {
                copyOnWrite();
                ((VarList) this.instance).setBools(index, value);
                return this;
            }

            public Builder addBools(boolean value) {
                copyOnWrite();
                ((VarList) this.instance).addBools(value);
                return this;
            }

            public Builder addAllBools(Iterable<? extends Boolean> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllBools(iterable);
                return this;
            }

            public Builder clearBools() {
                copyOnWrite();
                ((VarList) this.instance).clearBools();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Double> getDoublesList() {
                return Collections.unmodifiableList(((VarList) this.instance).getDoublesList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getDoublesCount() {
                return ((VarList) this.instance).getDoublesCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public double getDoubles(int index) {
                return ((VarList) this.instance).getDoubles(index);
            }

            public Builder setDoubles(int index, double value) {
                copyOnWrite();
                ((VarList) this.instance).setDoubles(index, value);
                return this;
            }

            public Builder addDoubles(double value) {
                copyOnWrite();
                ((VarList) this.instance).addDoubles(value);
                return this;
            }

            public Builder addAllDoubles(Iterable<? extends Double> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllDoubles(iterable);
                return this;
            }

            public Builder clearDoubles() {
                copyOnWrite();
                ((VarList) this.instance).clearDoubles();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Float> getFloatsList() {
                return Collections.unmodifiableList(((VarList) this.instance).getFloatsList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getFloatsCount() {
                return ((VarList) this.instance).getFloatsCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public float getFloats(int index) {
                return ((VarList) this.instance).getFloats(index);
            }

            public Builder setFloats(int index, float value) {
                copyOnWrite();
                ((VarList) this.instance).setFloats(index, value);
                return this;
            }

            public Builder addFloats(float value) {
                copyOnWrite();
                ((VarList) this.instance).addFloats(value);
                return this;
            }

            public Builder addAllFloats(Iterable<? extends Float> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllFloats(iterable);
                return this;
            }

            public Builder clearFloats() {
                copyOnWrite();
                ((VarList) this.instance).clearFloats();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Long> getInt64SList() {
                return Collections.unmodifiableList(((VarList) this.instance).getInt64SList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getInt64SCount() {
                return ((VarList) this.instance).getInt64SCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public long getInt64S(int index) {
                return ((VarList) this.instance).getInt64S(index);
            }

            public Builder setInt64S(int index, long value) {
                copyOnWrite();
                ((VarList) this.instance).setInt64S(index, value);
                return this;
            }

            public Builder addInt64S(long value) {
                copyOnWrite();
                ((VarList) this.instance).addInt64S(value);
                return this;
            }

            public Builder addAllInt64S(Iterable<? extends Long> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllInt64S(iterable);
                return this;
            }

            public Builder clearInt64S() {
                copyOnWrite();
                ((VarList) this.instance).clearInt64S();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Integer> getIntsList() {
                return Collections.unmodifiableList(((VarList) this.instance).getIntsList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getIntsCount() {
                return ((VarList) this.instance).getIntsCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getInts(int index) {
                return ((VarList) this.instance).getInts(index);
            }

            public Builder setInts(int index, int value) {
                copyOnWrite();
                ((VarList) this.instance).setInts(index, value);
                return this;
            }

            public Builder addInts(int value) {
                copyOnWrite();
                ((VarList) this.instance).addInts(value);
                return this;
            }

            public Builder addAllInts(Iterable<? extends Integer> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllInts(iterable);
                return this;
            }

            public Builder clearInts() {
                copyOnWrite();
                ((VarList) this.instance).clearInts();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<String> getStrsList() {
                return Collections.unmodifiableList(((VarList) this.instance).getStrsList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getStrsCount() {
                return ((VarList) this.instance).getStrsCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public String getStrs(int index) {
                return ((VarList) this.instance).getStrs(index);
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public ByteString getStrsBytes(int index) {
                return ((VarList) this.instance).getStrsBytes(index);
            }

            public Builder setStrs(int index, String str) {
                copyOnWrite();
                ((VarList) this.instance).setStrs(index, str);
                return this;
            }

            public Builder addStrs(String str) {
                copyOnWrite();
                ((VarList) this.instance).addStrs(str);
                return this;
            }

            public Builder addAllStrs(Iterable<String> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllStrs(iterable);
                return this;
            }

            public Builder clearStrs() {
                copyOnWrite();
                ((VarList) this.instance).clearStrs();
                return this;
            }

            public Builder addStrsBytes(ByteString bytes) {
                copyOnWrite();
                ((VarList) this.instance).addStrsBytes(bytes);
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<ByteString> getBytezList() {
                return Collections.unmodifiableList(((VarList) this.instance).getBytezList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getBytezCount() {
                return ((VarList) this.instance).getBytezCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public ByteString getBytez(int index) {
                return ((VarList) this.instance).getBytez(index);
            }

            public Builder setBytez(int index, ByteString bytes) {
                copyOnWrite();
                ((VarList) this.instance).setBytez(index, bytes);
                return this;
            }

            public Builder addBytez(ByteString bytes) {
                copyOnWrite();
                ((VarList) this.instance).addBytez(bytes);
                return this;
            }

            public Builder addAllBytez(Iterable<? extends ByteString> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllBytez(iterable);
                return this;
            }

            public Builder clearBytez() {
                copyOnWrite();
                ((VarList) this.instance).clearBytez();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public List<Integer> getIndexesList() {
                return Collections.unmodifiableList(((VarList) this.instance).getIndexesList());
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getIndexesCount() {
                return ((VarList) this.instance).getIndexesCount();
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getIndexes(int index) {
                return ((VarList) this.instance).getIndexes(index);
            }

            public Builder setIndexes(int index, int value) {
                copyOnWrite();
                ((VarList) this.instance).setIndexes(index, value);
                return this;
            }

            public Builder addIndexes(int value) {
                copyOnWrite();
                ((VarList) this.instance).addIndexes(value);
                return this;
            }

            public Builder addAllIndexes(Iterable<? extends Integer> iterable) {
                copyOnWrite();
                ((VarList) this.instance).addAllIndexes(iterable);
                return this;
            }

            public Builder clearIndexes() {
                copyOnWrite();
                ((VarList) this.instance).clearIndexes();
                return this;
            }

            @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
            public int getCount() {
                return ((VarList) this.instance).getCount();
            }

            public Builder setCount(int value) {
                copyOnWrite();
                ((VarList) this.instance).setCount(value);
                return this;
            }

            public Builder clearCount() {
                copyOnWrite();
                ((VarList) this.instance).clearCount();
                return this;
            }
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new VarList();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bools_", "doubles_", "floats_", "int64S_", "ints_", "strs_", "types_", "bytez_", "indexes_", "count_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\t\u0000\u0001*\u0002#\u0003$\u00040\u0005'\u0006\u021a\u0007,\b\u001c\t'\n\u0004", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<VarList> parser = PARSER;
                    if (parser == null) {
                        synchronized (VarList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<VarType> getTypesList() {
            return new Internal.IntListAdapter<>(this.types_, types_converter_);
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getTypesCount() {
            return this.types_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public VarType getTypes(int index) {
            return types_converter_.convert(this.types_.getInt(index));
        }

        private void setTypes(int index, VarType varType) {
            varType.getClass();
            ensureTypesIsMutable();
            this.types_.setInt(index, varType.getNumber());
        }

        private void addTypes(VarType varType) {
            varType.getClass();
            ensureTypesIsMutable();
            this.types_.addInt(varType.getNumber());
        }

        private void addAllTypes(Iterable<? extends VarType> iterable) {
            ensureTypesIsMutable();
            for (VarType varType : iterable) {
                this.types_.addInt(varType.getNumber());
            }
        }

        private void clearTypes() {
            this.types_ = emptyIntList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Integer> getTypesValueList() {
            return this.types_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getTypesValue(int index) {
            return this.types_.getInt(index);
        }

        private void setTypesValue(int index, int value) {
            ensureTypesIsMutable();
            this.types_.setInt(index, value);
        }

        private void addTypesValue(int value) {
            ensureTypesIsMutable();
            this.types_.addInt(value);
        }

        private void addAllTypesValue(Iterable<Integer> iterable) {
            ensureTypesIsMutable();
            for (Integer num : iterable) {
                this.types_.addInt(num.intValue());
            }
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Boolean> getBoolsList() {
            return this.bools_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getBoolsCount() {
            return this.bools_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public boolean getBools(int index) {
            return this.bools_.getBoolean(index);
        }

        private void setBools(int index, boolean value) {
            ensureBoolsIsMutable();
            this.bools_.setBoolean(index, value);
        }

        private void addBools(boolean value) {
            ensureBoolsIsMutable();
            this.bools_.addBoolean(value);
        }

        private void addAllBools(Iterable<? extends Boolean> iterable) {
            ensureBoolsIsMutable();
            AbstractMessageLite.addAll(iterable, this.bools_);
        }

        private void clearBools() {
            this.bools_ = emptyBooleanList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Double> getDoublesList() {
            return this.doubles_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getDoublesCount() {
            return this.doubles_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public double getDoubles(int index) {
            return this.doubles_.getDouble(index);
        }

        private void setDoubles(int index, double value) {
            ensureDoublesIsMutable();
            this.doubles_.setDouble(index, value);
        }

        private void addDoubles(double value) {
            ensureDoublesIsMutable();
            this.doubles_.addDouble(value);
        }

        private void addAllDoubles(Iterable<? extends Double> iterable) {
            ensureDoublesIsMutable();
            AbstractMessageLite.addAll(iterable, this.doubles_);
        }

        private void clearDoubles() {
            this.doubles_ = emptyDoubleList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Float> getFloatsList() {
            return this.floats_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getFloatsCount() {
            return this.floats_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public float getFloats(int index) {
            return this.floats_.getFloat(index);
        }

        private void setFloats(int index, float value) {
            ensureFloatsIsMutable();
            this.floats_.setFloat(index, value);
        }

        private void addFloats(float value) {
            ensureFloatsIsMutable();
            this.floats_.addFloat(value);
        }

        private void addAllFloats(Iterable<? extends Float> iterable) {
            ensureFloatsIsMutable();
            AbstractMessageLite.addAll(iterable, this.floats_);
        }

        private void clearFloats() {
            this.floats_ = emptyFloatList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Long> getInt64SList() {
            return this.int64S_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getInt64SCount() {
            return this.int64S_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public long getInt64S(int index) {
            return this.int64S_.getLong(index);
        }

        private void setInt64S(int index, long value) {
            ensureInt64SIsMutable();
            this.int64S_.setLong(index, value);
        }

        private void addInt64S(long value) {
            ensureInt64SIsMutable();
            this.int64S_.addLong(value);
        }

        private void addAllInt64S(Iterable<? extends Long> iterable) {
            ensureInt64SIsMutable();
            AbstractMessageLite.addAll(iterable, this.int64S_);
        }

        private void clearInt64S() {
            this.int64S_ = emptyLongList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Integer> getIntsList() {
            return this.ints_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getIntsCount() {
            return this.ints_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getInts(int index) {
            return this.ints_.getInt(index);
        }

        private void setInts(int index, int value) {
            ensureIntsIsMutable();
            this.ints_.setInt(index, value);
        }

        private void addInts(int value) {
            ensureIntsIsMutable();
            this.ints_.addInt(value);
        }

        private void addAllInts(Iterable<? extends Integer> iterable) {
            ensureIntsIsMutable();
            AbstractMessageLite.addAll(iterable, this.ints_);
        }

        private void clearInts() {
            this.ints_ = emptyIntList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<String> getStrsList() {
            return this.strs_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getStrsCount() {
            return this.strs_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public String getStrs(int index) {
            return this.strs_.get(index);
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public ByteString getStrsBytes(int index) {
            return ByteString.copyFromUtf8(this.strs_.get(index));
        }

        private void setStrs(int index, String str) {
            str.getClass();
            ensureStrsIsMutable();
            this.strs_.set(index, str);
        }

        private void addStrs(String str) {
            str.getClass();
            ensureStrsIsMutable();
            this.strs_.add(str);
        }

        private void addAllStrs(Iterable<String> iterable) {
            ensureStrsIsMutable();
            AbstractMessageLite.addAll(iterable, this.strs_);
        }

        private void clearStrs() {
            this.strs_ = emptyProtobufList();
        }

        private void addStrsBytes(ByteString bytes) {
            AbstractMessageLite.checkByteStringIsUtf8(bytes);
            ensureStrsIsMutable();
            this.strs_.add(bytes.toStringUtf8());
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<ByteString> getBytezList() {
            return this.bytez_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getBytezCount() {
            return this.bytez_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public ByteString getBytez(int index) {
            return this.bytez_.get(index);
        }

        private void setBytez(int index, ByteString bytes) {
            bytes.getClass();
            ensureBytezIsMutable();
            this.bytez_.set(index, bytes);
        }

        private void addBytez(ByteString bytes) {
            bytes.getClass();
            ensureBytezIsMutable();
            this.bytez_.add(bytes);
        }

        private void addAllBytez(Iterable<? extends ByteString> iterable) {
            ensureBytezIsMutable();
            AbstractMessageLite.addAll(iterable, this.bytez_);
        }

        private void clearBytez() {
            this.bytez_ = emptyProtobufList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public List<Integer> getIndexesList() {
            return this.indexes_;
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getIndexesCount() {
            return this.indexes_.size();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getIndexes(int index) {
            return this.indexes_.getInt(index);
        }

        private void setIndexes(int index, int value) {
            ensureIndexesIsMutable();
            this.indexes_.setInt(index, value);
        }

        private void addIndexes(int value) {
            ensureIndexesIsMutable();
            this.indexes_.addInt(value);
        }

        private void addAllIndexes(Iterable<? extends Integer> iterable) {
            ensureIndexesIsMutable();
            AbstractMessageLite.addAll(iterable, this.indexes_);
        }

        private void clearIndexes() {
            this.indexes_ = emptyIntList();
        }

        @Override // eav.java.unicom.util.protocal.VarListProtocal.VarListOrBuilder
        public int getCount() {
            return this.count_;
        }

        private void setCount(int value) {
            this.count_ = value;
        }

        private void clearCount() {
            this.count_ = 0;
        }

        private void ensureStrsIsMutable() {
            Internal.ProtobufList<String> current = this.strs_;
            if (!current.isModifiable()) {
                this.strs_ = mutableCopy(current);
            }
        }

        private void ensureTypesIsMutable() {
            Internal.IntList current = this.types_;
            if (!current.isModifiable()) {
                this.types_ = mutableCopy(current);
            }
        }

        private void ensureBoolsIsMutable() {
            Internal.BooleanList current = this.bools_;
            if (!current.isModifiable()) {
                this.bools_ = mutableCopy(current);
            }
        }

        private void ensureDoublesIsMutable() {
            Internal.DoubleList current = this.doubles_;
            if (!current.isModifiable()) {
                this.doubles_ = mutableCopy(current);
            }
        }

        private void ensureFloatsIsMutable() {
            Internal.FloatList current = this.floats_;
            if (!current.isModifiable()) {
                this.floats_ = mutableCopy(current);
            }
        }

        private void ensureInt64SIsMutable() {
            Internal.LongList current = this.int64S_;
            if (!current.isModifiable()) {
                this.int64S_ = mutableCopy(current);
            }
        }

        private void ensureIntsIsMutable() {
            Internal.IntList current = this.ints_;
            if (!current.isModifiable()) {
                this.ints_ = mutableCopy(current);
            }
        }

        private void ensureBytezIsMutable() {
            Internal.ProtobufList<ByteString> current = this.bytez_;
            if (!current.isModifiable()) {
                this.bytez_ = mutableCopy(current);
            }
        }

        private void ensureIndexesIsMutable() {
            Internal.IntList current = this.indexes_;
            if (!current.isModifiable()) {
                this.indexes_ = mutableCopy(current);
            }
        }

        public static VarList parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static VarList parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
        }

        public static VarList parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static VarList parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
        }

        public static VarList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VarList parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
        }

        public static VarList parseFrom(InputStream inputStream) throws IOException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static VarList parseFrom(InputStream inputStream, ExtensionRegistryLite registry) throws IOException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
        }

        public static VarList parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (VarList) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static VarList parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite registry) throws IOException {
            return (VarList) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
        }

        public static VarList parseFrom(CodedInputStream input) throws IOException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VarList parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            return (VarList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(VarList varList) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(varList);
        }

        public static VarList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VarList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public enum VarType implements Internal.EnumLite {
        None(0),
        Bool(1),
        Int32(2),
        Int64(3),
        Float(4),
        Double(5),
        Str(6),
        Bytes(7),
        UNRECOGNIZED(-1);

        public static final int Bool_VALUE = 1;
        public static final int Bytes_VALUE = 7;
        public static final int Double_VALUE = 5;
        public static final int Float_VALUE = 4;
        public static final int Int32_VALUE = 2;
        public static final int Int64_VALUE = 3;
        public static final int None_VALUE = 0;
        public static final int Str_VALUE = 6;
        private static final Internal.EnumLiteMap<VarType> internalValueMap = new Internal.EnumLiteMap<VarType>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public VarType findValueByNumber(int number) {
                return VarType.forNumber(number);
            }
        };
        private final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static VarType valueOf(int number) {
            return forNumber(number);
        }

        public static VarType forNumber(int number) {
            switch (number) {
                case 0:
                    return None;
                case 1:
                    return Bool;
                case 2:
                    return Int32;
                case 3:
                    return Int64;
                case 4:
                    return Float;
                case 5:
                    return Double;
                case 6:
                    return Str;
                case 7:
                    return Bytes;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<VarType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return VarTypeVerifier.INSTANCE;
        }

        public static final class VarTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new VarTypeVerifier();

            private VarTypeVerifier() {
            }

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int number) {
                return VarType.forNumber(number) != null;
            }
        }

        private VarType(int value) {
            this.value = value;
        }
    }
}
