/*
 * Builds CommunityBlockViewModel objects from three providers: the block, its BlockType and the
 * repository. get delegates to the static provideInstance, which reads each provider once and
 * passes the values to the constructor in that order. create and newCommunityBlockViewModel are
 * static shortcuts, and the latter takes ready values.
 */
package com.dratevan.dev.ui.aiya.block;

import com.dratevan.dev.persistence.bean.AiyaBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityBlockViewModel_Factory implements Factory<CommunityBlockViewModel> {
  private final Provider<AiyaBlock> blockProvider;

  private final Provider<BlockType> blockTypeProvider;

  private final Provider<CommunityBlockRepository> repositoryProvider;

  public CommunityBlockViewModel_Factory(
      Provider<AiyaBlock> blockProvider,
      Provider<BlockType> blockTypeProvider,
      Provider<CommunityBlockRepository> repositoryProvider) {
    this.blockProvider = blockProvider;
    this.blockTypeProvider = blockTypeProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommunityBlockViewModel get() {
    return provideInstance(blockProvider, blockTypeProvider, repositoryProvider);
  }

  /**
   * Every call creates a new view model and queries all three providers again. The argument order,
   * block then type then repository, must match the constructor.
   */
  public static CommunityBlockViewModel provideInstance(
      Provider<AiyaBlock> blockProvider,
      Provider<BlockType> blockTypeProvider,
      Provider<CommunityBlockRepository> repositoryProvider) {
    return new CommunityBlockViewModel(
        blockProvider.get(), blockTypeProvider.get(), repositoryProvider.get());
  }

  public static CommunityBlockViewModel_Factory create(
      Provider<AiyaBlock> blockProvider,
      Provider<BlockType> blockTypeProvider,
      Provider<CommunityBlockRepository> repositoryProvider) {
    return new CommunityBlockViewModel_Factory(blockProvider, blockTypeProvider, repositoryProvider);
  }

  /**
   * Skips providers entirely, for callers that already hold the block, type and repository.
   */
  public static CommunityBlockViewModel newCommunityBlockViewModel(
      AiyaBlock block, BlockType blockType, CommunityBlockRepository repository) {
    return new CommunityBlockViewModel(block, blockType, repository);
  }
}
